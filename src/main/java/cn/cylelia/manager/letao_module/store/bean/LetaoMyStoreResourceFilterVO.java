/*
 * One titled filter option whose checked flag is text, not a boolean.
 */
package cn.cylelia.manager.letao_module.store.bean;

public class LetaoMyStoreResourceFilterVO {

    public String title;
    public String isCheck; //0 no checked  1 checked
}
