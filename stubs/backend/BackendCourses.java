// Stand-in for the app's backend: the course family ({"error": 0, ...} replies) and the media family
// (/api/v1.0?type=..., {"api_status": "200", ...} replies).
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BackendCourses {
    static void routes(Backend b) {
        b.on("getcourselist", r -> {
            // lang: one language id, a comma list, or empty (or 0) for all
            List<String> langs = Arrays.asList(r.s("lang").replace(" ", "").split(","));
            boolean any = r.s("lang").trim().isEmpty() || langs.contains("0");
            JSONArray out = new JSONArray();
            for (JSONObject c : b.find("courses"))
                if (any || langs.contains(c.getString("lang")))
                    out.put(Backend.pick(c, "courseID", "title", "lecture", "byname", "level", "link", "image").put("courseUserID", r.i("userID"))
                            .put("courseobtain", b.one("enrolments", "userID", r.s("userID"), "courseid", c.get("courseID")) == null ? "N" : "Y"));
            return reply(out, out.length() == 0 ? "No courses found" : "");
        });
        b.on("enrollthecourse", r -> {
            JSONObject c = b.one("courses", "courseID", r.s("courseid"));
            if (c == null || b.user(r.s("userID")) == null) return Backend.fail("Unknown user or course");
            if (b.one("enrolments", "userID", r.s("userID"), "courseid", r.s("courseid")) != null) return Backend.done("You are already enrolled");
            JSONObject u = b.user(r.s("userID"));
            b.all("enrolments").put(Backend.obj("userID", u.get("id"), "courseid", c.get("courseID"), "enrolled_by", u.opt("referred_by"),
                    "date", Backend.today(), "done", new JSONArray()));
            return Backend.done("You are enrolled in " + c.getString("title"));
        });
        b.on("createsharelink", r -> {
            JSONObject c = b.one("courses", "courseID", r.s("courseid"));
            if (c == null || b.user(r.s("userID")) == null) return Backend.obj("error", 1, "message", "Unknown user or course");
            JSONObject l = b.link("course", r.i("userID"), c.get("courseID"));
            return reply(Backend.obj("link", l.get("url"), "short_description", c.get("short_description")), "");
        });
        b.on("getprogress", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject l : b.find("links", "user_id", r.s("userID"), "kind", "course"))
                out.put(Backend.obj("token", l.get("code"), "open_token", l.get("open_count"), "enroll_user",
                        b.find("enrolments", "courseid", l.get("ref"), "enrolled_by", l.get("user_id")).size(),
                        "create_date", l.get("create_date")));
            return reply(out, "");
        });
        b.on("get-enrollment-details", r -> {
            // the people this user brought to the course
            JSONArray out = new JSONArray();
            for (JSONObject e : b.find("enrolments", "courseid", r.s("course_id"), "enrolled_by", r.s("user_id")))
                out.put(progressRow(b, e).put("userid", e.get("userID")).put("email", b.user(e.get("userID")).get("email"))
                        .put("phone", b.user(e.get("userID")).get("phone_number")));
            return reply(out, "");
        });
        b.on("getprogresscoursecontentdetails", r -> {
            JSONObject e = b.one("enrolments", "courseid", r.s("courseid"), "userID", r.s("userID"));
            if (e == null) return Backend.obj("error", 1, "message", "Not enrolled");
            JSONObject sections = new JSONObject(), all = b.one("courses", "courseID", e.get("courseid")).getJSONObject("sections");
            for (Iterator<String> it = all.keys(); it.hasNext(); ) {
                String s = it.next();
                JSONArray items = new JSONArray(), names = all.getJSONArray(s);
                for (int i = 0; i < names.length(); i++)
                    items.put(Backend.obj("sectionname", s, "sectioncontentname", names.get(i), "sectioncontentstatus", done(e, names.getString(i)) ? "Y" : "N"));
                sections.put(s, items);
            }
            return reply(new JSONArray().put(progressRow(b, e).put("sectionContentDeatils", sections)), "");
        });
        b.on("v1.0", r -> {
            if (r.s("type").equals("get_category_arr")) return Backend.obj("api_status", "200", "data", b.db.getJSONArray("categories"));
            if (r.s("type").equals("share_video")) {
                // a share from the video list's session of this user
                JSONObject v = b.one("videos", "id", r.s("video_id"));
                if (v == null || b.one("sessions", "user_id", r.s("user_id"), "session_id", r.s("session_id")) == null)
                    return Backend.obj("api_status", "400", "success", 0, "message", "Unknown video or session");
                b.all("video_shares").put(Backend.obj("video_id", v.get("id"), "user_id", r.i("user_id"), "date", Backend.today()));
                return Backend.obj("api_status", "200", "success", 1, "message", "Video shared");
            }
            if (!r.s("type").equals("get_videos")) return Backend.obj("api_status", "400", "errors", Backend.obj("error_text", "Unknown type"));
            // newest first, older than latest_offset when paging on
            List<JSONObject> videos = b.find("videos");
            videos.sort((x, y) -> y.optInt("id") - x.optInt("id"));
            JSONArray featured = new JSONArray();
            for (JSONObject v : videos)
                if ((r.i("latest_offset") < 0 || v.getInt("id") < r.i("latest_offset")) && featured.length() < Math.max(1, r.i("limit"))) featured.put(v);
            JSONObject session = b.one("sessions", "user_id", r.s("user_id"));
            if (session == null) b.all("sessions").put(session = Backend.obj("user_id", r.s("user_id"), "session_id", b.code() + b.code()));
            return Backend.obj("api_status", "200", "data", Backend.obj("featured", featured, "user", Backend.pick(session, "session_id")));
        });
    }

    static JSONObject reply(Object data, String message) throws JSONException { return Backend.obj("error", 0, "message", message, "data", data); }

    static boolean done(JSONObject enrolment, String content) throws JSONException {
        return enrolment.getJSONArray("done").toString().contains(JSONObject.quote(content));
    }

    /** Share of the course's contents this enrolment has done, 0 to 100. */
    static int percent(Backend b, JSONObject e) throws JSONException {
        JSONObject sections = b.one("courses", "courseID", e.get("courseid")).getJSONObject("sections");
        int total = 0, done = 0;
        for (Iterator<String> it = sections.keys(); it.hasNext(); ) {
            JSONArray names = sections.getJSONArray(it.next());
            for (int i = 0; i < names.length(); i++, total++) if (done(e, names.getString(i))) done++;
        }
        return total == 0 ? 0 : done * 100 / total;
    }

    static JSONObject progressRow(Backend b, JSONObject e) throws JSONException {
        return Backend.obj("username", BackendAccounts.name(b, e.get("userID")), "coursename", b.one("courses", "courseID", e.get("courseid")).get("title"),
                "percentage", percent(b, e));
    }
}
