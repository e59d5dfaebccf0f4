// Stand-in for the Aspire framework: a job that carries one document through the stages.
package com.tallanix.aspire.services;

public class Job {

    private final AspireObject doc;

    public Job(AspireObject doc) {
        this.doc = doc;
    }

    public AspireObject get() {
        return doc;
    }
}
