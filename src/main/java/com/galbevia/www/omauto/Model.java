package com.galbevia.www.omauto;

/**
 * One job name in the mechanic's job card list.
 */
public class Model {
    /**
     * Set once in the constructor and never changed.
     */
    private String name;

    public Model(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
