/* Stand-in for the country-location library's result bean: a country code with optional area and area code. */
package com.fendavik.countrylocation;

public class LocationBean {

    private String country_code;
    private String area;
    private String area_code;

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    @Override
    public String toString() {
        return "LocationBean{country_code=" + country_code + ", area=" + area + ", area_code=" + area_code + "}";
    }
}
