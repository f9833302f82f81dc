/*
 * Holds one employee's profile for display as plain getter and setter pairs with no logic: string
 * fields, an int id, two more int values and four ordered lists of FlowTagViewModel. Nothing is
 * checked or converted, so whatever a caller sets is returned unchanged by the matching getter.
 */
package com.norvarex.consumer.view.activity.job.viewmodel;

import java.util.LinkedList;

public class EmployCompletViewModel {
    private String phoneid;
    private String degrees;
    private String experie;
    private String salary;
    private String workcity;
    private String sex;
    /**
     * A primitive int, so it reads 0 until setId is called, while the string fields read null
     * until set.
     */
    private int id;
    private String info;
    private String photo;
    private String name;
    private String age;
    /**
     * The four lists start empty, so their getters return a usable list unless a setter is later
     * passed null.
     */
    private LinkedList<FlowTagViewModel> jobs = new LinkedList<>();
    private LinkedList<FlowTagViewModel> works = new LinkedList<>();
    private LinkedList<FlowTagViewModel> trains = new LinkedList<>();
    private LinkedList<FlowTagViewModel> evaluate = new LinkedList<>();
    /**
     * Kept as raw ints; this class gives their values no meaning and does no range check.
     */
    private int ishide;
    private int shieldshop;

    public int getIshide() {
        return ishide;
    }

    public void setIshide(int ishide) {
        this.ishide = ishide;
    }

    public int getShieldshop() {
        return shieldshop;
    }

    public void setShieldshop(int shieldshop) {
        this.shieldshop = shieldshop;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Age is stored as text, like most other profile fields, so no numeric check applies here.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPhoneid() {
        return phoneid;
    }

    public void setPhoneid(String phoneid) {
        this.phoneid = phoneid;
    }

    public String getDegrees() {
        return degrees;
    }

    public void setDegrees(String degrees) {
        this.degrees = degrees;
    }

    public String getExperie() {
        return experie;
    }

    public void setExperie(String experie) {
        this.experie = experie;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getWorkcity() {
        return workcity;
    }

    public void setWorkcity(String workcity) {
        this.workcity = workcity;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returns the stored list itself, so adding to it changes this model's content directly.
     */
    public LinkedList<FlowTagViewModel> getJobs() {
        return jobs;
    }

    /**
     * Stores the given list reference, replacing the initial empty list; works, trains and
     * evaluate follow the same rule.
     */
    public void setJobs(LinkedList<FlowTagViewModel> jobs) {
        this.jobs = jobs;
    }

    public LinkedList<FlowTagViewModel> getWorks() {
        return works;
    }

    public void setWorks(LinkedList<FlowTagViewModel> works) {
        this.works = works;
    }

    public LinkedList<FlowTagViewModel> getTrains() {
        return trains;
    }

    public void setTrains(LinkedList<FlowTagViewModel> trains) {
        this.trains = trains;
    }

    public LinkedList<FlowTagViewModel> getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(LinkedList<FlowTagViewModel> evaluate) {
        this.evaluate = evaluate;
    }
}
