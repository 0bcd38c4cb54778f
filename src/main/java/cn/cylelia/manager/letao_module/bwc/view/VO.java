/*
 * Declares an empty public class with no fields or methods.
 */
package cn.cylelia.manager.letao_module.bwc.view;

public class VO {
}
