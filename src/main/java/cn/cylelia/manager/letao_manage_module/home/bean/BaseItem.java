/*
 * Serializable base for region entries, with an id, a code, its parent's code and a name, which
 * toString returns as display text.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

import java.io.Serializable;

public class BaseItem implements Serializable {
	private static final long serialVersionUID = 746884472174729339L;

	public int id;

	public String code;
	public String parentCode;
	public String name;

	@Override
	public String toString() {
		return name;
	}
}
