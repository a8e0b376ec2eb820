/*
 * Serializable holder for order submission and payment data: order identifiers, cart number,
 * amounts, freight, deduction, bonus payment, status, message and version. Each field has a plain
 * getter and setter, with no validation or calculation.
 */
package com.example.winequickdelivery.mode;

import java.io.Serializable;

/*订单支付数据封装*/
public class ordersubmitMode implements Serializable {
    /**
     * Java serialization compares this value when deserializing. Keeping it fixed lets data saved
     * by an earlier build of this class still load after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String invoiceBalance;//余票金额
    /**
     * payTotals, total and payTotal are independent fields, so setting one never updates the
     * others. Amounts are kept as strings, so any text format passes through unparsed.
     */
    private String payTotals;
    private String total;
    private String bonusPay;//红包支付
    private String version;


    public String getInvoiceBalance() {
        return invoiceBalance;
    }

    public void setInvoiceBalance(String invoiceBalance) {
        this.invoiceBalance = invoiceBalance;
    }

    public String getPayTotals() {
        return payTotals;
    }

    public void setPayTotals(String payTotals) {
        this.payTotals = payTotals;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Float getDiff() {
        return diff;
    }

    public void setDiff(Float diff) {
        this.diff = diff;
    }

    /**
     * diff is the only Float field and stays null until set. Unboxing getDiff() into a float
     * before setDiff is called throws NullPointerException.
     */
    private Float diff;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;//订单状态
    private String ordersId;//订单ID
    private String ordersNum;
    private String payTotal;//支付金额
    private String cartNum;//购物车ID
    private String freight;//运费
    private String dec;//减免



    public String getOrdersId(){return ordersId;}
    public void setOrdersId(String ordersId){this.ordersId=ordersId;}
    public String getOrdersNum() {
        return ordersNum;
    }

    public void setOrdersNum(String ordersNum) {
        this.ordersNum = ordersNum;
    }

    public String getTotal(){return total;}

    public void setTotal(String total){this.total=total;}
    public String getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(String payTotal) {
        this.payTotal = payTotal;
    }

    public String getCartNum() {
        return cartNum;
    }

    public void setCartNum(String cartNum) {
        this.cartNum = cartNum;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getBonusPay() {
        return bonusPay;
    }

    public void setBonusPay(String bonusPay) {
        this.bonusPay = bonusPay;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }
}
