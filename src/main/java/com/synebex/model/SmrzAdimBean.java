/*
 * Holds the address, room, name and phone text of one entry, together with an id.
 */
package com.synebex.model;

public class SmrzAdimBean {
	public String id = "";
	public String adress = "";
	public String name = "";
	public String phone = "";
	public String room = "";

    public SmrzAdimBean() {
        super();
    }
    /**
     * Sets four fields in the order adress, room, name, phone, while id stays "".
     */
    public SmrzAdimBean(String adress, String room, String name, String phone) {
        this.adress = adress;
        this.room = room;
        this.name = name;
        this.phone = phone;
    }
}
