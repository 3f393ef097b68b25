/*
 * Carries a task's local outcome from doInBackground to onPostExecute: a status, optional data and
 * an errorCode that defaults to -1.
 */
package com.zenrenex.period.net;

public final class TaskResult {
    
    public int status;
    public Object data;
    
    public int errorCode = -1;

    public TaskResult(int status) {
        this.status = status;
    }
    
    public TaskResult(int status, int errorCode) {
    	this.status = status;
    	this.errorCode = errorCode;
    }
    
    public TaskResult(int status, Object data) {
    	this.status = status;
    	this.data = data;
    }
    
}
