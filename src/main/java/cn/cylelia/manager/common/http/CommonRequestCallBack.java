/*
 * xUtils string callback that parses each reply into Response with fastjson and hands it to
 * onSuccess(Response), then stores a non-empty token_id in SharePre. Transport errors and parse
 * problems both reach onFailure(String). onStartR is a start hook for subclasses.
 */
package cn.cylelia.manager.common.http;

import android.content.Context;
import android.text.TextUtils;

import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.utils.SharePre;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class CommonRequestCallBack extends RequestCallBack<String> {
  private Context mContext;

  public CommonRequestCallBack(Context context) {
    this.mContext = context;
  }


  @Override
  public void onStart() {
    super.onStart();
    onStartR();
  }

  protected void onStartR() {}

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    try {
      Response response =
          JSON.parseObject(responseInfo.result, Response.class);
      if (response == null) {
        onFailure("接口连接成功，返回数据异常");
        return;
      }
      onSuccess(response);

      // A null parse result never reaches this point; it is reported through onFailure above.
      if (!TextUtils.isEmpty(response.token_id)) {
        SharePre.getInstance(mContext).setValue("token_id",
            response.token_id);
      }
    } catch (Exception e) {
      onFailure("接口连接成功，返回数据异常");
    }

  }

  public abstract void onSuccess(Response responseBean);

  @Override
  public void onFailure(HttpException e, String s) {
    onFailure(s);
  }


  public abstract void onFailure(String s);

}
