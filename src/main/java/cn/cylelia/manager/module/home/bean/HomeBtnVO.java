/*
 * Holds a home button entry: imag_url as an int, plus a title and a code string. It can be built
 * empty or with all three values.
 */
package cn.cylelia.manager.module.home.bean;

public class HomeBtnVO {
	public int imag_url;
	public String title;
	public String code;
	
	public HomeBtnVO() {
		super();
	}

	public HomeBtnVO(int imag_url, String title, String code) {
		super();
		this.imag_url = imag_url;
		this.title = title;
		this.code = code;
	}
	
}
