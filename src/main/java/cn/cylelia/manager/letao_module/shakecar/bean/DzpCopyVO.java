package cn.cylelia.manager.letao_module.shakecar.bean;

/**
 * Plain holder for promotion texts and button labels. Every field stays null until it is filled.
 */
public class DzpCopyVO {
    /** 第1按钮文案	string */	public String CopyButton;
    /** 第1文案	string */	public String PromotionText;
    /** 第2按钮文案	string */	public String PromotionTextButton;
    /** 第2文案	string */	public String PromotionUrl;
    /** 第3按钮文案	string */	public String PromotionUrlButton;
}
