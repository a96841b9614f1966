/*
 * An unchecked exception that carries a string code next to the message given to RuntimeException;
 * getCode and getMessage read them back.
 */
package com.norribex.network;

/**
 * 接口返回错误：code 为 res_code(或本地的 00001 无网络、00002 返回异常)，message 为提示文字。
 */
public class ApiException extends RuntimeException {
    private String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
