/*
 * A category entry: id, level, name and parent id, all kept as strings.
 */
package cn.cylelia.manager.module.sourcezone.bean;

public class SuperCategoryVO {
    public String id;
    public String level;
    public String name;
    public String parentId;
}
