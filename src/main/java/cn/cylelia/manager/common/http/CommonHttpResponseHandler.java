/*
 * Base async-http text handler that parses each reply into a ResponseShare with fastjson and
 * routes by its error field. onResponse runs first on both success and failure. Code 0 goes to
 * onSuccess(ResponseShare), code 1 toasts the server message, code 2 is dropped, and any other
 * code goes to onSuccessWithError. Parse errors and transport failures both end in the
 * three-argument onFailure.
 */
package cn.cylelia.manager.common.http;

import android.content.Context;

import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public abstract class CommonHttpResponseHandler extends
    TextHttpResponseHandler {

  private Context mContext;

  /**
   * 成功(Code=0)
   */
  public static final int SUCCESS = 0;

  /**
   * 失败[服务端返回]
   */
  public static final int FAILURE = 1;

  /**
   * 未登录
   */
  public static final int NOT_LOGINED = 2;

  public CommonHttpResponseHandler(Context context) {
    this.mContext = context;
  }

  @Override
  public void onSuccess(int i, Header[] headers, String s) {
    onResponse();
    try {
      ResponseShare responseShare =
          JSON.parseObject(s, ResponseShare.class);

      if (responseShare == null) {
        // A null parse result ends here: subclasses get only onResponse, neither a success nor a
        // failure callback.
        return;
      }

      switch (responseShare.error) {
        case SUCCESS:
          onSuccess(responseShare);
          break;
        case FAILURE:
          ToastUtil.showToast(mContext, responseShare.message);
          break;
        case NOT_LOGINED:
          break;
        default:
          onSuccessWithError(responseShare);
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      // The catch also covers the subclass callbacks above, so a JSONException thrown there is
      // reported the same way. The three-argument onFailure is called directly, so onResponse does
      // not run a second time.
      ToastUtil.showToast(mContext, "数据格式错误");
      // 解析失败，回调出去
      onFailure(i, s, null);
    }
  }

  public abstract void onFailure(int i, String s, Throwable throwable);

  @Override
  public void onFailure(int i, org.apache.http.Header[] headers, String s,
      Throwable throwable) {
    onResponse();
    // A status of 0 is the only case that shows the network toast; the failure callback runs
    // either way.
    if (i == 0) {
      ToastUtil.showToast(mContext, "网络不给力~");
    }
    onFailure(i, s, throwable);
  }

  /**
   * 当error不为0、1、2
   * 
   * @param response
   */
  protected void onSuccessWithError(ResponseShare response) {
  }

  public abstract void onSuccess(ResponseShare response);

  /**
   * 接口请求结束(成功/失败/成功[error=1])
   */
  protected void onResponse() {

  }

}
