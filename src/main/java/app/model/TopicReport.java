/*
 * Per-topic report totals: name, duration and counts of prayer requests, questions and decisions.
 */
package app.model;

public class TopicReport {
    public String name;
    public String duration;
    public int prayerRequests;
    public int questions;
    public int decisions;
}
