// Stand-in for the app's backend: groups and their documents, shared files, CM center (activity,
// progress, branches) and the branch reports, all worked out from the stored records.
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BackendGroups {
    static void routes(Backend b) {
        b.on("v2/group-list", r -> Backend.ok(Backend.picks(b.find("groups", "organization_id", r.s("organization_id")), "group_id",
                "organization_id", "group_name", "group_description", "group_type", "group_status", "meet_day", "agenturl")));
        b.on("group-password", r -> {
            JSONObject g = b.one("groups", "group_id", r.s("group_id"));
            return g != null && g.getString("password").equals(r.s("password")) ? Backend.done("Password accepted") : Backend.fail("Wrong group password");
        });
        b.on("v2/invite-group", r -> {
            JSONObject g = b.one("groups", "group_id", r.s("group_id"));
            if (g == null || b.user(r.s("user_id")) == null) return Backend.fail("Unknown user or group");
            JSONObject invite = Backend.pick(g, "group_name", "datetime", "visitorurl", "group_description", "join_link", "location_name");
            invite.put("invitation_link", b.link("group", r.i("user_id"), g.get("group_id")).get("url"));
            return Backend.obj("success", 1, "message", invite);
        });
        b.on("group-member-new/*", r -> {
            if (b.one("groups", "group_id", r.arg) == null) return Backend.fail("Unknown group");
            JSONArray out = new JSONArray();
            for (JSONObject m : b.find("group_members", "group_id", r.arg)) {
                JSONObject u = b.user(m.get("user_id"));
                out.put(Backend.pick(m, "id", "group_id", "user_id", "visitorurl", "agenturl").put("first_name", u.get("first_name"))
                        .put("last_name", u.get("last_name")));
            }
            return Backend.obj("success", 1, "message", out);
        });
        b.on("documents/*", r -> Backend.ok(Backend.picks(b.find("documents", "group_id", r.arg), "file_name", "file_url", "extension")));
        b.on("v2/filelist", r -> {
            String org = r.s("organization_id"), fold = r.s("fold");
            return Backend.ok(Backend.obj("folder", Backend.picks(b.find("folders", "organization_id", org, "parent", fold), "folder_id", "folder_name",
                    "folder_path"), "file", Backend.picks(b.find("files", "organization_id", org, "folder_id", fold), "file_id", "file_name", "file_url",
                    "extension", "thumb_img", "share_count", "youtube_id", "youtube_url", "bovi_video_url")));
        });
        b.on("v1/increase-sharecount-new", r -> {
            JSONObject f = b.one("files", "file_id", r.s("file_id"));
            if (f == null) return Backend.fail("Unknown file");
            f.put("share_count", f.getInt("share_count") + 1);
            return Backend.done("Share count updated");
        });
        b.on("v2/user-branches", r -> {
            JSONObject u = b.user(r.s("user_id"));
            if (u == null) return Backend.fail("User not found");
            JSONArray ids = u.optJSONArray("admin_branches"), branches = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject br = b.one("branches", "id", ids.get(i));
                branches.put(Backend.obj("id", br.get("id"), "branch_name", br.get("location_name")));
            }
            return Backend.ok(Backend.obj("is_branch_user", branches.length() > 0 ? "yes" : "no", "branches", branches));
        });
        b.on("v2/cm-activity", r -> {
            if (b.user(r.s("user_id")) == null) return Backend.fail("User not found");
            if (r.s("comment").trim().isEmpty() || r.s("category").isEmpty()) return Backend.fail("Comment and category are required");
            b.add("cm_activities", "id", Backend.obj("user_id", r.i("user_id"), "event_id", r.i("event_id"), "comment", r.s("comment"), "category",
                    r.s("category"), "individual_impacted", Math.max(0, r.i("individual_impacted")), "activity_img", b.upload(r, "activity_img"),
                    "date", Backend.today()));
            return Backend.done("Your activity has been recorded");
        });
        b.on("v2/cm-progress", r -> progressReply(b, r, r.s("event_id")));
        b.on("v2/cm-progress-eventless", r -> progressReply(b, r, null));
        b.on("v2/cm-admin", r -> {
            if (b.one("branches", "id", r.s("branch_id")) == null) return Backend.fail("Please select a branch");
            return Backend.ok(Backend.obj("cm_performance", progress(b, b.find("users", "location_id", r.s("branch_id")), r.s("event_id"))));
        });
        b.on("v2/bible-student", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject u : b.find("users", "location_id", r.s("branch_id"))) {
                List<JSONObject> en = b.find("enrolments", "userID", u.get("id"));
                if (en.isEmpty()) continue;
                int completed = 0;
                for (JSONObject e : en) if (BackendCourses.percent(b, e) == 100) completed++;
                out.put(Backend.obj("student_id", u.get("id"), "course_completed", completed, "student_name", BackendAccounts.name(b, u.get("id")),
                        "student_email", u.get("email"), "student_country", place(b, "country", u.opt("country_id")), "enrolled_date",
                        en.get(0).get("date"), "enrolled_by", BackendAccounts.name(b, en.get(0).opt("enrolled_by"))));
            }
            return Backend.ok(out);
        });
        b.on("v2/bible-student-visit-history", r -> Backend.ok(Backend.obj("visitation_history", b.find("attendance", "visitor_id", r.s("user_id")).size())));
        b.on("v2/branch-report", r -> {
            JSONArray rows = new JSONArray();
            List<JSONObject> seen = new ArrayList<>();
            for (JSONObject a : b.find("attendance")) {
                JSONObject v = b.one("users", "id", a.get("visitor_id"), "location_id", r.s("branch_id"));
                JSONObject t = b.one("topics", "id", a.get("topic_id"));
                if (v == null || t == null) continue;
                if (!seen.contains(v)) seen.add(v);
                rows.put(Backend.obj("topic_name", t.get("topic_name"), "visitor_id", v.get("id"), "visitor_name", BackendAccounts.name(b, v.get("id")),
                        "duration", a.get("duration") + " min", "prayer_requests", b.find("prayer_requests", "user_id", v.get("id"), "event_id", t.get("event_id")).size(),
                        "questions", b.find("questions", "user_id", v.get("id"), "topic_id", t.get("id")).size(),
                        "decisions", b.find("decisions", "user_id", v.get("id"), "topic_id", t.get("id")).size()));
            }
            return Backend.ok(Backend.obj("topics", rows, "total", total(b, seen, null)));
        });
        b.on("v3/branch-report", r -> {
            Map<JSONObject, List<JSONObject>> visits = visits(b, r.s("branch_id"), r.s("event_id"));
            JSONArray rows = new JSONArray();
            for (Map.Entry<JSONObject, List<JSONObject>> e : visits.entrySet()) {
                JSONObject v = e.getKey(), last = e.getValue().get(e.getValue().size() - 1);
                int minutes = 0;
                for (JSONObject a : e.getValue()) minutes += a.getInt("duration");
                JSONObject t = b.one("topics", "id", last.get("topic_id"));
                JSONObject c = count(b, List.of(v), r.s("event_id"));
                rows.put(Backend.obj("topic_id", t.get("id"), "topic_name", t.get("topic_name"), "visitor_id", v.get("id"), "visitor_name",
                        BackendAccounts.name(b, v.get("id")), "duration", minutes + " min", "topic_count", e.getValue().size(), "global_visitor",
                        v.get("user_id"), "prayer_requests", c.get("total_prayer_request"), "questions", c.get("total_questions"),
                        "decisions", c.get("total_decisions"), "global_visitor_contact", v.get("global_visitor_contact")));
            }
            return Backend.ok(Backend.obj("topics", rows, "total", total(b, new ArrayList<>(visits.keySet()), r.s("event_id"))));
        });
        b.on("v2/visitor-contact", r -> contact(b, r, false));
        b.on("v3/visitor-contact-details", r -> contact(b, r, true));
        b.on("v3/admin-decision-report", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject d : b.find("decisions")) {
                JSONObject v = b.one("users", "id", d.get("user_id"), "location_id", r.s("branch_id"));
                JSONObject t = b.one("topics", "id", d.get("topic_id"), "event_id", r.s("event_id"));
                JSONObject card = b.one("decision_questions", "id", d.get("question_id"));
                if (v == null || t == null || card == null) continue;
                JSONObject option = BackendEvents.option(card, "option_id", d.get("response"));
                out.put(Backend.obj("response_id", d.get("id"), "visitor_id", v.get("id"), "global_visitor_contact", v.get("global_visitor_contact"),
                        "question", card.get("name"), "topic_name", t.get("topic_name"), "option", option == null ? "" : option.get("option"),
                        "topic_date", t.get("topic_date"), "comment", d.optString("comment"), "visitor_name", BackendAccounts.name(b, v.get("id"))));
            }
            return out.length() == 0 ? Backend.fail("No decisions yet") : Backend.ok(out);
        });
        b.on("v3/admin-prayerrequest-report", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : b.find("prayer_requests", "event_id", r.s("event_id"))) {
                JSONObject v = b.one("users", "id", p.get("user_id"), "location_id", r.s("branch_id"));
                if (v == null) continue;
                out.put(Backend.obj("visitor_id", v.get("id"), "global_visitor_contact", v.get("global_visitor_contact"), "prayer_request", p.get("name"),
                        "submittedby", p.get("submittedby"), "visitor_name", BackendAccounts.name(b, v.get("id")), "request_date", p.get("request_date"),
                        "status", p.get("status")));
            }
            return out.length() == 0 ? Backend.fail("No prayer requests yet") : Backend.ok(out);
        });
        b.on("v3/admin-question-report", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject q : b.find("questions")) {
                JSONObject v = b.one("users", "id", q.get("user_id"), "location_id", r.s("branch_id"));
                JSONObject t = b.one("topics", "id", q.get("topic_id"), "event_id", r.s("event_id"));
                if (v == null || t == null) continue;
                out.put(Backend.obj("visitor_id", v.get("id"), "global_visitor_contact", v.get("global_visitor_contact"), "question", q.get("question"),
                        "topic_name", t.get("topic_name"), "topic_date", t.get("topic_date"), "visitor_name", BackendAccounts.name(b, v.get("id"))));
            }
            return out.length() == 0 ? Backend.fail("No questions yet") : Backend.ok(out);
        });
        b.on("v3/visitor-visit-history", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : b.find("visitor_calls", "visitor_id", r.s("visitor_id")))
                out.put(Backend.obj("visit_date", c.get("date"), "call_summary", c.get("call_summary"), "call_duration", c.get("duration"),
                        "main_staff", BackendAccounts.name(b, c.get("resp_staff_id"))));
            return Backend.ok(out);
        });
        b.on("v3/add-visitor-call", r -> {
            if (b.user(r.s("visitor_id")) == null) return Backend.fail("Visitor not found");
            if (r.s("call_summary").trim().isEmpty()) return Backend.fail("The call summary field is required.");
            if (!r.s("duration").trim().matches("\\d+")) return Backend.fail("The duration field is required.");
            if (b.user(r.s("resp_staff_id")) == null) return Backend.fail("The resp staff id field is required.");
            b.add("visitor_calls", "id", Backend.obj("visitor_id", r.i("visitor_id"), "call_summary", r.s("call_summary").trim(), "duration",
                    r.i("duration"), "resp_staff_id", r.i("resp_staff_id"), "date", Backend.today()));
            return Backend.done("The call has been recorded");
        });
        b.on("v2/assigned-bibleworker", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : b.find("assignments", "visitor_id", r.s("visitor_id"), "organization_id", r.s("organization_id")))
                out.put(Backend.obj("visitor_name", BackendAccounts.name(b, a.get("visitor_id")), "bible_worker_id", a.get("bible_worker_id"),
                        "bible_worker", BackendAccounts.name(b, a.get("bible_worker_id"))));
            return Backend.ok(out);
        });
        b.on("v2/guest-attendance", r -> {
            Map<Object, JSONObject> byVisitor = new LinkedHashMap<>();
            for (JSONObject a : b.find("attendance", "topic_id", r.s("topic_id"))) {
                JSONObject row = byVisitor.get(a.get("visitor_id"));
                if (row == null) byVisitor.put(a.get("visitor_id"), row = Backend.obj("name", BackendAccounts.name(b, a.get("visitor_id")), "minutes", 0, "count", 0));
                row.put("minutes", row.getInt("minutes") + a.getInt("duration")).put("count", row.getInt("count") + 1).put("date", a.get("date"));
            }
            JSONArray out = new JSONArray();
            for (JSONObject row : byVisitor.values()) out.put(row.put("total_duration", row.remove("minutes") + " min"));
            return Backend.ok(out);
        });
        b.on("v1/getshared-signup-user", r -> Backend.ok(Backend.picks(b.find("users", "referred_by", r.s("user_id")),
                "id", "first_name", "last_name", "phone_number")));
    }

    static String place(Backend b, String kind, Object id) throws JSONException {
        return b.db.getJSONObject("places").getJSONObject(kind).optString(String.valueOf(id), "");
    }

    static Object contact(Backend b, Backend.Req r, boolean places) throws JSONException {
        JSONObject v = b.user(r.s("visitor_id"));
        if (v == null) return Backend.fail("Visitor not found");
        JSONObject c = Backend.obj("contact_name", BackendAccounts.name(b, v.get("id")), "address", v.get("address"), "email", v.get("email"),
                "phone", ("+" + v.optString("phone_code") + " " + v.optString("phone_number")).trim(), "fax", v.opt("fax"));
        if (places)
            for (String k : new String[] {"country", "state", "city"}) c.put(k + "name", v.isNull(k + "_id") ? JSONObject.NULL : place(b, k, v.get(k + "_id")));
        return Backend.ok(c);
    }

    /** Attendance of the branch's visitors at the event's topics, by visitor. */
    static Map<JSONObject, List<JSONObject>> visits(Backend b, String branch, String event) throws JSONException {
        Map<JSONObject, List<JSONObject>> out = new LinkedHashMap<>();
        for (JSONObject a : b.find("attendance")) {
            JSONObject v = b.one("users", "id", a.get("visitor_id"), "location_id", branch);
            if (v != null && b.one("topics", "id", a.get("topic_id"), "event_id", event) != null) out.computeIfAbsent(v, k -> new ArrayList<>()).add(a);
        }
        return out;
    }

    /** Prayer requests, questions and decisions of these users (at one event, or at all when event is null). */
    static JSONObject count(Backend b, List<JSONObject> users, String event) throws JSONException {
        int prayers = 0, questions = 0, decisions = 0;
        for (JSONObject u : users) {
            for (JSONObject p : b.find("prayer_requests", "user_id", u.get("id"))) if (event == null || event.equals(p.optString("event_id"))) prayers++;
            for (JSONObject q : b.find("questions", "user_id", u.get("id"))) if (inEvent(b, q, event)) questions++;
            for (JSONObject d : b.find("decisions", "user_id", u.get("id"))) if (inEvent(b, d, event)) decisions++;
        }
        return Backend.obj("total_prayer_request", prayers, "total_questions", questions, "total_decisions", decisions);
    }

    static boolean inEvent(Backend b, JSONObject rec, String event) throws JSONException {
        return event == null || b.one("topics", "id", rec.get("topic_id"), "event_id", event) != null;
    }

    static JSONObject total(Backend b, List<JSONObject> visitors, String event) throws JSONException {
        int minutes = 0;
        for (JSONObject v : visitors)
            for (JSONObject a : b.find("attendance", "visitor_id", v.get("id"))) if (inEvent(b, a, event)) minutes += a.getInt("duration");
        return count(b, visitors, event).put("total_visitor_attendance", visitors.size())
                .put("total_listening_time", String.format("%d:%02d", minutes / 60, minutes % 60));
    }

    static Object progressReply(Backend b, Backend.Req r, String event) throws JSONException {
        JSONObject u = b.user(r.s("user_id"));
        return u == null ? Backend.fail("User not found") : Backend.ok(progress(b, List.of(u), event));
    }

    /** CM progress of these users against the goals: shares, impact, groups, visitors, studies, seminar results. */
    static JSONObject progress(Backend b, List<JSONObject> users, String event) throws JSONException {
        JSONObject g = b.db.getJSONObject("goals");
        int shares = 0, impact = 0, groups = 0, studies = 0, percent = 0, invitations = 0, opens = 0, decisions = 0, baptisms = 0;
        List<JSONObject> visitors = new ArrayList<>();
        for (JSONObject u : users) {
            Object id = u.get("id");
            for (JSONObject l : b.find("links", "user_id", id)) {
                invitations++;
                opens += l.getInt("open_count");
                if (l.getString("kind").equals("topic") && (event == null || b.one("topics", "id", l.get("ref"), "event_id", event) != null))
                    shares += l.getInt("share_count");
            }
            for (JSONObject a : b.find("cm_activities", "user_id", id)) if (event == null || event.equals(a.optString("event_id"))) impact += a.getInt("individual_impacted");
            groups += b.find("group_members", "user_id", id).size();
            for (JSONObject e : b.find("enrolments", "enrolled_by", id)) {
                studies++;
                percent += BackendCourses.percent(b, e);
            }
            for (JSONObject v : b.find("users", "referred_by", id)) {
                if (!b.find("attendance", "visitor_id", v.get("id")).isEmpty()) visitors.add(v);
                if (v.optBoolean("baptized")) baptisms++;
                decisions += count(b, List.of(v), event).getInt("total_decisions");
            }
        }
        return Backend.obj(
                "ministering_sympathizing", Backend.obj("video_shares", shares, "video_shares_goal", g.get("video_shares_goal"), "cm_impact", impact),
                "mingling", Backend.obj("involvement_in_small_groups", String.valueOf(groups), "involvement_in_small_groups_goal",
                        g.get("involvement_in_small_groups_goal"), "visitors_participating", visitors.size(), "visitors_participating_goal",
                        g.get("visitors_participating_goal")),
                "follow_me_bible_studies", Backend.obj("bible_studies", studies, "bible_studies_goal", g.get("bible_studies_goal"),
                        "avg_completion_rate", (studies == 0 ? 0 : percent / studies) + "%", "avg_completion_rate_goal", g.get("avg_completion_rate_goal")),
                "bible_seminar", Backend.obj("total_invitation_sent", invitations, "total_invitation_sent_goal", g.get("total_invitation_sent_goal"),
                        "total_attendance_open_click", opens, "total_attendance_open_click_goal", g.get("total_attendance_open_click_goal"),
                        "total_decision", decisions, "total_decision_goal", g.get("total_decision_goal"), "follow_me_baptisms", baptisms,
                        "follow_me_baptisms_goal", g.get("follow_me_baptisms_goal")));
    }
}
