/*
 * Holds one stage or delivery node of a project's contract flow: amounts as strings, dates as long
 * values, and many int flags recording whether the contract and the start and stop reports are
 * confirmed by each side. It is a plain mutable bean, with no Parcelable support and no checks.
 * Every setter stores its argument and every getter returns it unchanged. toString prints the
 * timing and confirmation fields but leaves out the payment, node-type and report-id fields.
 */
package com.ss.banmen.model;

public class Node {


    private int id;
    private String money; //项目金额   合同金额
    /**
     * doneTime is a boxed Long that starts as null, so getDoneTime returns null until setDoneTime
     * is called. Assigning that null result to a long variable throws a NullPointerException on
     * unboxing.
     */
    private Long doneTime; //完成日期
    private long contractTime;//合同生效日期
    private long startProjectTime;
    private int isStart; //是否开启开工报告
    private long stopProjectTime;
    private int isStop; //是否开启完工报告
    private long deliveryTime;//交付时间
    /**
     * The code is stored as given: nothing here limits it to the listed 1 to 6, and a new instance
     * holds 0.
     */
    private int status;//	节点状态	int	1进行中	2合格	3不合格	4终止	5完成	6支付
    private String content;
    private int payKey;
    private String payMoney;

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * Returns the int flag itself, not a boolean, so callers must compare it against a value.
     * setIsStart is its setter.
     */
    public int isStart() {
        return isStart;
    }

    public int getIsSureStopReportStu() {
        return isSureStopReportStu;
    }

    public void setIsSureStopReportStu(int isSureStopReportStu) {
        this.isSureStopReportStu = isSureStopReportStu;
    }

    public int getIsSureStopReportPro() {
        return isSureStopReportPro;
    }

    public void setIsSureStopReportPro(int isSureStopReportPro) {
        this.isSureStopReportPro = isSureStopReportPro;
    }

    private String title;
    /**
     * The confirmation flags come in pairs, a Pro field and a Stu field for each of the contract,
     * the start report and the stop report. Each of the six has its own setter, so one side's flag
     * never changes the other's.
     */
    private int isSureContractPro;//项目签订合同
    private int isSureContractStu;
    private int isSureStartReportPro;// 项目开工报告
    private int isSureStartReportStu;
    private int isSureStopReportPro;//项目完工报告
    private int isSureStopReportStu;
    /**
     * Both report ids default to 0 until set, and neither appears in toString.
     */
    private int stopReportId;
    private int startReportId;



    public int getStartReportId() {
        return startReportId;
    }

    public void setStartReportId(int startReportId) {
        this.startReportId = startReportId;
    }

    public int getStopReportId() {
        return stopReportId;
    }

    public void setStopReportId(int stopReportId) {
        this.stopReportId = stopReportId;
    }

    public int getIsSureStartReportStu() {
        return isSureStartReportStu;
    }

    public void setIsSureStartReportStu(int isSureStartReportStu) {
        this.isSureStartReportStu = isSureStartReportStu;
    }

    public int getIsSureStartReportPro() {
        return isSureStartReportPro;
    }

    public void setIsSureStartReportPro(int isSureStartReportPro) {
        this.isSureStartReportPro = isSureStartReportPro;
    }

    public int getIsSureContractStu() {
        return isSureContractStu;
    }

    public void setIsSureContractStu(int isSureContractStu) {
        this.isSureContractStu = isSureContractStu;
    }

    public int getIsSureContractPro() {
        return isSureContractPro;
    }

    public void setIsSureContractPro(int isSureContractPro) {
        this.isSureContractPro = isSureContractPro;
    }



    public void setIsStart(int isStart) {
        this.isStart = isStart;
    }





    public int getIsDelivery() {
        return isDelivery;
    }

    public void setIsDelivery(int isDelivery) {
        this.isDelivery = isDelivery;
    }

    private int isDelivery;

    private int isNode; //0 固定阶段 1 交付节点
    private int isContract; //1 合同阶段
    private int isDone; //cgwj 0 未完成 1 已完成

    public int getIsNode() {
        return isNode;
    }

    public void setIsNode(int isNode) {
        this.isNode = isNode;
    }

    public int getIsContract() {
        return isContract;
    }

    public void setIsContract(int isContract) {
        this.isContract = isContract;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public int getIsStop() {
        return isStop;
    }

    public void setIsStop(int isStop) {
        this.isStop = isStop;
    }

    public long getContractTime() {
        return contractTime;
    }

    public void setContractTime(long contractTime) {
        this.contractTime = contractTime;
    }

    public Long getDoneTime() {
        return doneTime;
    }

    /**
     * Takes a primitive long and autoboxes it, so once called, getDoneTime can no longer return
     * null through this class.
     */
    public void setDoneTime(long doneTime) {
        this.doneTime = doneTime;
    }


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getIsPerformance() {
        return isPerformance;
    }

    public void setIsPerformance(int isPerformance) {
        this.isPerformance = isPerformance;
    }

    /**
     * isPerformance is declared after its accessors and starts at 0.
     */
    private int isPerformance; //交易状态




    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }



    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPayKey() {
        return payKey;
    }

    public void setPayKey(int payKey) {
        this.payKey = payKey;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getStopProjectTime() {
        return stopProjectTime;
    }

    public void setStopProjectTime(long stopProjectTime) {
        this.stopProjectTime = stopProjectTime;
    }

    public long getStartProjectTime() {
        return startProjectTime;
    }

    public void setStartProjectTime(long startProjectTime) {
        this.startProjectTime = startProjectTime;
    }

    @Override
    public String toString() {
        // content and title are wrapped in single quotes, and every other value is printed bare. A
        // null doneTime shows as null.
        return "Node{" +
                "id=" + id +
                ", money=" + money +
                ", doneTime=" + doneTime +
                ", contractTime=" + contractTime +
                ", startProjectTime=" + startProjectTime +
                ", isStart=" +isStart +
                ", stopProjectTime=" + stopProjectTime +
                ", isStop=" +isStop +
                ", deliveryTime=" + deliveryTime +
                ", status=" + status +
                ", content='" + content + '\'' +
                ", title='" + title +'\''+
                ", isSureContractPro=" + isSureContractPro +
                ", isSureContractStu=" + isSureContractStu +
                ", isSureStartReportPro=" + isSureStartReportPro +
                ", isSureStartReportStu=" + isSureStartReportStu +
                ", isSureStopReportPro=" + isSureStopReportPro +
                ", isSureStopReportStu=" + isSureStopReportStu +

                '}';
    }
}
