/*
 * Pairs a visitor's name with the name of the assigned worker.
 */
package app.ui.model;

public class AssignedWorker {
    public String visitorName;
    public String bibleWorkerName;
}
