/*
 * Empty public class with no fields or methods.
 */
package cn.cylelia.manager.letao_module.coupon.view;

public class VO {

}
