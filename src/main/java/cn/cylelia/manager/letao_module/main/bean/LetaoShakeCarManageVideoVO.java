/*
 * Carries two alternative field sets; the adapter reads one set or the other depending on its
 * fromType.
 */
package cn.cylelia.manager.letao_module.main.bean;

public class LetaoShakeCarManageVideoVO {

    public String imgUrl;
    public String videoUrl;
    public String name;

    public String firstImgPath;
    public String videoPath;
    public String videoName;
}
