// Stand-in for the QiYu customer service SDK options.
package com.qiyukf.unicorn.api;

public class YSFOptions {
}
