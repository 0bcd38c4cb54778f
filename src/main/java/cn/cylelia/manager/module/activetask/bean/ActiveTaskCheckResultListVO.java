/*
 * One check-result entry held as public fields; PhotoUrl starts as an empty string rather than
 * null.
 */
package cn.cylelia.manager.module.activetask.bean;

public class ActiveTaskCheckResultListVO {
    public String ActiveName;
    public int Qualifications;
    public String Prompt;
    public int IsShowUploadPhoto;
    public int IsCanUploadAgain;
    public String PhotoUrl = "";
}
