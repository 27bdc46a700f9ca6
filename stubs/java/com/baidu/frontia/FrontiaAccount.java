// Stands in for Baidu Frontia's FrontiaAccount: a small local replacement holding an id and a name.
package com.baidu.frontia;

public class FrontiaAccount {

    private final String id;
    private final String name;

    public FrontiaAccount(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
