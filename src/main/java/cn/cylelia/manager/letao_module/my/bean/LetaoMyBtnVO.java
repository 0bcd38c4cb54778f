/*
 * Describes one button for MyBtnAdapter: icon resource id, title, dispatch code and enable flag.
 */
package cn.cylelia.manager.letao_module.my.bean;

public class LetaoMyBtnVO {
    public int imag_url;//图标资源
    public String title;//标题
    public String code;//按钮标识
    /**
     * MyBtnAdapter treats only 1 as enabled.
     */
    public int enable;//是否可点击

    public LetaoMyBtnVO() {
    }

    public LetaoMyBtnVO(int imag_url, String title, String code, int enable) {
        this.imag_url = imag_url;
        this.title = title;
        this.code = code;
        this.enable = enable;
    }
}
