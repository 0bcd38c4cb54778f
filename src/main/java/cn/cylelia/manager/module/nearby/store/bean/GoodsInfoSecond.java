/*
 * Order-list payload: one page of GoodsInfo rows plus two order counters.
 */
package cn.cylelia.manager.module.nearby.store.bean;

import java.util.List;

public class GoodsInfoSecond {
	public List<GoodsInfo> list;
	public int waitordernum;
	public int expressOrderNum;
}
