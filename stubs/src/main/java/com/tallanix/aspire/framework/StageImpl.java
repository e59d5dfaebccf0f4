// Stand-in for the Aspire framework: a component that the host hands each job to.
package com.tallanix.aspire.framework;

import com.tallanix.aspire.services.AspireException;
import com.tallanix.aspire.services.Job;

public abstract class StageImpl extends ComponentImpl {

    public abstract void process(Job job) throws AspireException;
}
