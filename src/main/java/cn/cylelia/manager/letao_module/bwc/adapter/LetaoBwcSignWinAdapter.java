/*
 * Builds one list row per entry, showing a round avatar, a nickname and a mobile number, with no
 * click callbacks. The avatar is loaded with the shared round options from Constants, and rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package cn.cylelia.manager.letao_module.bwc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.bwc.bean.LetaoBwcSignWinItemVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoBwcSignWinAdapter extends BaseAdapter {


    private List<LetaoBwcSignWinItemVO> mList;
    private Context mContext;

    public LetaoBwcSignWinAdapter(Context mContext, List<LetaoBwcSignWinItemVO> list) {
        this.mContext = mContext;
        this.mList = list;

    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public LetaoBwcSignWinItemVO getItem(int i) {
        // The typed return type lets callers read the entry without a cast.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            // Inflating with a null root ignores the layout's own root layout attributes, so the
            // ListView supplies default layout params.
            convertView = View.inflate(mContext, R.layout.listitem_letao_bwc_sign_win,null);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_listitem_letao_bwc_pic);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_listitem_letao_bwc_nick_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_listitem_letao_bwc_mobile);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

       try {
           LetaoBwcSignWinItemVO vo = mList.get(position);
           // The tag holds the last loaded avatar URL, so a recycled row showing the same URL is
           // not reloaded. A null HeadImgUrl always resets the avatar to the default head.
           if(vo.HeadImgUrl == null || !vo.HeadImgUrl.equals(holder.iv_pic.getTag())){
               // The default head image is shown until the avatar loads, or stays if the load
               // gives nothing.
               holder.iv_pic.setImageResource(R.drawable.ic_my_fragment_head_deafult);
               ImageLoader.getInstance()
                       .displayImage(vo.HeadImgUrl, holder.iv_pic, Constants.options_round);
               holder.iv_pic.setTag(vo.HeadImgUrl);
           }

           holder.tv_name.setText(vo.NickName);
           holder.tv_phone.setText(vo.Mobile);

       }catch (Exception e){

       }

        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_phone;
    }




}
