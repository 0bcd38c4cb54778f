// Stand-in for the iFlytek speech SDK init callback (code 0 = success).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
