package com.velratra.streaming.stats.model;

import java.util.List;

/** Round trips (ms) of the echoed keyboard, controller and mouse packets. */
public class Rtt {
    public List<Integer> keyboard, controller, mouse;

    public void setKeyboard(List<Integer> keyboard) { this.keyboard = keyboard; }
    public void setController(List<Integer> controller) { this.controller = controller; }
    public void setMouse(List<Integer> mouse) { this.mouse = mouse; }
}
