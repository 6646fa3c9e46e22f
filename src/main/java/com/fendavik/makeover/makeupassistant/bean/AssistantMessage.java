package com.fendavik.makeover.makeupassistant.bean;

import java.util.List;

/**
 * One message of the assistant chat. Types: 0 text, 2 report picture (the text holds a drawable
 * id), 3 recommended products, 5 date line, 998 analysing, 999 start-analysis button.
 */
public class AssistantMessage {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_REPORT = 2;
    public static final int TYPE_PRODUCTS = 3;
    public static final int TYPE_DATE = 5;
    public static final int TYPE_ANALYSING = 998;
    public static final int TYPE_START = 999;

    private final int type;

    private final String content;

    /** Shows a typing indicator after the text. */
    private final boolean loading;

    private List<AnalysisMaterialProduct> products;

    public AssistantMessage(int type, String content) {
        this(type, content, false);
    }

    public AssistantMessage(int type, String content, boolean loading) {
        this.type = type;
        this.content = content;
        this.loading = loading;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public boolean isLoading() {
        return loading;
    }

    public List<AnalysisMaterialProduct> getProducts() {
        return products;
    }

    public void setProducts(List<AnalysisMaterialProduct> products) {
        this.products = products;
    }
}
