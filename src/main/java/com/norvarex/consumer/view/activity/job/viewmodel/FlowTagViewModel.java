package com.norvarex.consumer.view.activity.job.viewmodel;

/**
 * One tag of the employee flow-tag pickers: an id and the text shown on its button.
 */
public class FlowTagViewModel {
    private String id;
    private String name;

    public FlowTagViewModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
