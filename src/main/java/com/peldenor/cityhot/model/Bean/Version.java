/*
 * Read-only server release info; number defaults to 0 when absent, so it is then not above any
 * positive versionCode.
 */
package com.peldenor.cityhot.model.Bean;

import java.io.Serializable;

/**
 * 服务器上的最新版本
 */
public class Version implements Serializable {
    private int number;                 //版本号，与 versionCode 比较
    private String url;                 //安装包地址

    public int getNumber() {
        return number;
    }

    public String getUrl() {
        return url;
    }
}
