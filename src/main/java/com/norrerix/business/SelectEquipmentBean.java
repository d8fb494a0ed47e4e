/*
 * Holds a selectable device. It is a plain mutable holder; unset fields read as null, false or 0.
 */
package com.norrerix.business;

/**
 * 可选设备：名称、是否开放、图片、厂商、型号
 */
public class SelectEquipmentBean {
    private String name;
    private boolean open;
    private int picture;
    private String maker;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getPicture() {
        return picture;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
