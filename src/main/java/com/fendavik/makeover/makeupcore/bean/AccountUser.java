package com.fendavik.makeover.makeupcore.bean;

/**
 * The signed-in account, as returned by the account API.
 */
public class AccountUser {
    private long id;
    private String name;
    private String avatar;
    private String phone;
    private String birthday;
    /** True when the user is in a privacy-protected country. */
    private Boolean country_id;

    public AccountUser() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Boolean getCountry_id() {
        return country_id;
    }

    public void setCountry_id(Boolean country_id) {
        this.country_id = country_id;
    }
}
