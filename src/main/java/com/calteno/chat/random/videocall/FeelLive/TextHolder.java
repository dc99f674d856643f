/*
 * Plain mutable holder for one string, null until setText is called.
 */
package com.calteno.chat.random.videocall.FeelLive;

class TextHolder {

    String text;

    TextHolder() {

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
