/*
 * Plain public-field holder for new-version data: description, download URL, numeric code and
 * version name.
 */
package cn.cylelia.manager.common.bean;

public class NewVersionInfo {
  public String apk_des;
  public String apk_url;
  public int apk_code;
  public String apk_version;
}
