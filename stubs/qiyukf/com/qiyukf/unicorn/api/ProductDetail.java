// Stand-in for the QiYu customer service SDK product card sent into a session.
package com.qiyukf.unicorn.api;

public class ProductDetail {

    public String title;
    public String desc;
    public String picture;
    public String url;
}
