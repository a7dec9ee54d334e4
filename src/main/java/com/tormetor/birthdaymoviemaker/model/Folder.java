/*
 * Holds a single name taken from the constructor's first argument; the boolean is ignored.
 */
package com.tormetor.birthdaymoviemaker.model;

public class Folder {

    public String name;

    public Folder(String uri, boolean b) {
        name = uri;
    }
}
