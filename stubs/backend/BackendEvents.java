// Stand-in for the app's backend: events, announcements, topics and their share links, questions,
// prayer requests, speakers, feedback and decisions.
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BackendEvents {
    static void routes(Backend b) {
        b.on("events", r -> {
            // visitors see the events open to visitors; members those of their organisation
            List<JSONObject> l = r.s("event_type").equals("member") ? b.find("events", "organization_id", r.s("organization_id"))
                    : b.find("events", "event_type", r.s("event_type"));
            return Backend.ok(Backend.picks(l, "id", "event_id", "organization_id", "event_name", "start_date", "end_date", "description",
                    "status", "created_at", "updated_at"));
        });
        b.on("user_event", r -> {
            if (b.user(r.s("user_id")) == null || b.one("events", "id", r.s("event_id")) == null) return Backend.fail("Unknown user or event");
            if (b.one("user_events", "user_id", r.s("user_id"), "event_id", r.s("event_id")) == null)
                b.all("user_events").put(Backend.obj("user_id", r.i("user_id"), "event_id", r.i("event_id"), "date", Backend.today()));
            return Backend.done("You have joined the event");
        });
        b.on("urls/*", r -> Backend.ok(Backend.picks(b.find("urls", "event_id", r.arg), "name", "icon", "url", "youtube_id")));
        b.on("v1/getannouncement", r -> Backend.ok(Backend.picks(b.find("announcements", "event_id", r.s("event_id")),
                "id", "event_id", "title", "description", "img")));
        b.on("topics", r -> Backend.ok(Backend.picks(b.find("topics", "organization_id", r.s("organization_id")), "id", "topic_name",
                "topic_date", "prev_youtube_feed", "live_youtube_feed", "created_at", "updated_at", "event_address", "agenturl", "visitorurl",
                "zoom_meeting_id", "youtube_id", "facebook_url", "zoom_meeting_password", "bovivideo_link")));
        b.on("v1/enroll-topic", r -> {
            JSONObject t = b.one("topics", "id", r.s("topic_id"));
            if (t == null || b.user(r.s("user_id")) == null) return Backend.fail("Unknown user or topic");
            if (b.one("topic_enrolments", "user_id", r.s("user_id"), "topic_id", t.get("id")) != null) return Backend.done("You are already enrolled in this topic");
            b.all("topic_enrolments").put(Backend.obj("user_id", r.i("user_id"), "topic_id", t.get("id"), "date", Backend.today()));
            return Backend.done("You are enrolled in " + t.getString("topic_name"));
        });
        b.on("v1/generate-sharelink", r -> {
            JSONObject t = b.one("topics", "id", r.s("topic_id"));
            if (t == null || b.user(r.s("user_id")) == null) return Backend.fail("Unknown user or topic");
            JSONObject l = b.link("topic", r.i("user_id"), t.get("id"));
            return Backend.obj("success", 1, "message", "Share link created", "data", Backend.obj("sharecode", l.get("code"), "url", l.get("url")));
        });
        b.on("v2/update-share-count/*", r -> {
            JSONObject l = b.one("links", "code", r.arg);
            if (l == null) return Backend.fail("Invalid share code");
            l.put("share_count", l.getInt("share_count") + 1);
            return Backend.done("Share count updated");
        });
        b.on("v2/share-topic/*", r -> {
            JSONObject l = b.one("links", "code", r.arg);
            if (l == null) return Backend.fail("Invalid share code");
            return Backend.obj("success", 1, "message", "Success", "data", Backend.pick(l, "share_count", "open_count", "signup_count"));
        });
        b.on("question", r -> {
            if (r.s("question").trim().isEmpty()) return Backend.fail("Please enter a question");
            if (b.one("topics", "id", r.s("topic_id")) == null) return Backend.fail("Unknown topic");
            b.add("questions", "id", Backend.obj("user_id", r.i("user_id"), "question", r.s("question").trim(), "topic_id", r.i("topic_id"),
                    "event_id", r.i("event_id"), "organization_id", r.i("organization_id"), "date", Backend.today()));
            return Backend.done("Your question has been submitted");
        });
        b.on("v2/question-sharelink", r -> shareLink(b, r, "question", b.one("topics", "id", r.s("topic_id"))));
        b.on("v2/decision-sharelink", r -> shareLink(b, r, "decision", b.one("topics", "id", r.s("topic_id"))));
        b.on("v2/prayer-sharelink", r -> shareLink(b, r, "prayer", b.one("events", "id", r.s("event_id"))));
        b.on("program-guide", r -> {
            JSONObject t = b.one("topics", "id", r.s("topic_id"));
            return t == null || t.optString("program_guide").isEmpty() ? Backend.fail("No program guide yet") : Backend.done(t.getString("program_guide"));
        });
        b.on("prayerrequest", r -> {
            if (r.s("name").trim().isEmpty()) return Backend.fail("Please enter your prayer request");
            if (b.user(r.s("user_id")) == null) return Backend.fail("Unknown user");
            b.add("prayer_requests", "id", Backend.obj("name", r.s("name").trim(), "submittedby", r.s("submittedby"), "organization_id",
                    r.i("organization_id"), "user_id", r.i("user_id"), "event_id", r.i("event_id"), "status", "Pending", "request_date", Backend.today()));
            return Backend.done("Your prayer request has been submitted");
        });
        b.on("speaker_profile", r -> Backend.ok(Backend.picks(b.find("speakers", "organization_id", r.s("organization_id")),
                "id", "name", "picture", "description", "created_at", "updated_at")));
        b.on("feedbacks", r -> {
            // the questions of the event this user has not answered yet
            JSONArray out = new JSONArray();
            for (JSONObject f : b.find("feedbacks", "event_id", r.s("event_id"))) {
                if (b.one("feedback_answers", "user_id", r.s("user_id"), "feedback_id", f.get("feedback_id")) != null) continue;
                JSONArray options = new JSONArray();
                JSONArray o = f.getJSONArray("options");
                for (int i = 0; i < o.length(); i++)
                    options.put(Backend.pick(o.getJSONObject(i), "id", "option").put("feedback_id", f.get("feedback_id"))
                            .put("created_at", f.get("created_at")).put("updated_at", f.get("updated_at")));
                out.put(Backend.pick(f, "feedback_id", "question").put("options", options));
            }
            return Backend.ok(out);
        });
        b.on("v2/add-feedback", r -> {
            JSONArray answers = r.p.optJSONArray("response");
            if (answers == null || answers.length() == 0) return Backend.fail("Please select an option");
            for (int i = 0; i < answers.length(); i++) {
                JSONObject a = answers.getJSONObject(i);
                if (option(b.one("feedbacks", "feedback_id", a.opt("feedback_id")), "id", a.opt("option_id")) == null)
                    return Backend.fail("Unknown feedback option");
            }
            for (int i = 0; i < answers.length(); i++) {
                JSONObject a = answers.getJSONObject(i);
                b.all("feedback_answers").put(Backend.obj("user_id", r.i("user_id"), "feedback_id", a.get("feedback_id"),
                        "option_id", a.get("option_id"), "comment", r.s("comment"), "date", Backend.today()));
            }
            return Backend.done("Thank you for your feedback");
        });
        b.on("decisions", r -> {
            JSONObject t = b.one("topics", "id", r.s("topic_id"));
            if (t == null) return Backend.fail("No decision cards for this topic");
            JSONArray questions = new JSONArray();
            for (JSONObject q : b.find("decision_questions", "topic_id", t.get("id"))) {
                JSONObject d = b.one("decisions", "user_id", r.s("user_id"), "question_id", q.get("id"));
                questions.put(Backend.pick(q, "id", "name", "options").put("response", d == null ? "" : d.getString("response")));
            }
            return Backend.ok(new JSONArray().put(Backend.obj("topic_id", t.get("id"), "topic_name", t.get("topic_name"),
                    "topic_date", t.get("topic_date"), "questions", questions)));
        });
        b.on("add_decision", r -> {
            JSONArray questions = r.p.optJSONArray("questions");
            if (b.user(r.s("user_id")) == null || questions == null) return Backend.fail("Unknown user");
            int saved = 0;
            for (int i = 0; i < questions.length(); i++) {
                JSONObject q = questions.getJSONObject(i);
                JSONObject card = b.one("decision_questions", "id", q.opt("id"), "topic_id", r.s("topic_id"));
                if (card == null || option(card, "option_id", q.optString("response")) == null) continue;
                JSONObject d = b.one("decisions", "user_id", r.s("user_id"), "question_id", card.get("id"));
                if (d == null) d = b.add("decisions", "id", Backend.obj("user_id", r.i("user_id"), "topic_id", r.i("topic_id"), "question_id", card.get("id")));
                d.put("response", q.optString("response")).put("comment", r.s("comment")).put("organization_id", r.s("organization_id"))
                        .put("date", Backend.today());
                saved++;
            }
            return saved == 0 ? Backend.fail("Please select an option") : Backend.done("Your decision has been saved");
        });
    }

    static Object shareLink(Backend b, Backend.Req r, String kind, JSONObject ref) throws JSONException {
        if (ref == null || b.user(r.s("user_id")) == null) return Backend.fail("Unknown user or " + (kind.equals("prayer") ? "event" : "topic"));
        JSONObject l = b.link(kind, r.i("user_id"), ref.get("id"));
        return Backend.ok(Backend.obj("link", l.get("url")));
    }

    /** The option of a feedback question or decision card whose key holds the value, or null. */
    static JSONObject option(JSONObject parent, String key, Object value) throws JSONException {
        JSONArray o = parent == null ? new JSONArray() : parent.getJSONArray("options");
        for (int i = 0; i < o.length(); i++)
            if (String.valueOf(o.getJSONObject(i).opt(key)).equals(String.valueOf(value))) return o.getJSONObject(i);
        return null;
    }
}
