// Stand-in for the app's backend: languages, organisations and branches, sign-in, passwords, profile.
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

class BackendAccounts {
    static void routes(Backend b) {
        b.on("get-language/*", r -> {
            JSONObject lang = b.one("languages", "id", r.arg);
            if (lang == null) return null;
            // texts a language lacks fall back to the first (English) one
            JSONObject texts = new JSONObject();
            for (JSONObject l : new JSONObject[] {b.all("languages").getJSONObject(0), lang}) {
                JSONObject t = l.getJSONObject("texts");
                for (Iterator<String> it = t.keys(); it.hasNext(); ) {
                    String k = it.next();
                    texts.put(k, t.get(k));
                }
            }
            return Backend.obj("getlangauge", texts);
        });
        b.on("language", r -> Backend.obj("langauge", Backend.picks(b.find("languages"), "id", "name", "created_at", "updated_at")));
        b.on("organization-list", r -> Backend.ok(Backend.picks(b.find("organizations"), "id", "organization_uid")));
        b.on("organization-location/*", r -> Backend.ok(Backend.picks(b.find("branches", "organization_id", r.arg),
                "id", "location_name", "address", "country_id", "state_id", "city_id", "lat", "lng")));
        b.on("validate-organizationid", r -> {
            for (JSONObject org : b.find("organizations"))
                if (org.getString("organization_uid").equalsIgnoreCase(r.s("organization_uid").trim()))
                    return Backend.ok(Backend.obj("organization_id", org.get("id")));
            return Backend.fail("Invalid organization ID");
        });
        b.on("v1/login", r -> {
            JSONObject u = account(b, r.s("email"));
            if (u == null || !u.getString("password").equals(r.s("password"))) return Backend.fail("Invalid email or password");
            u.put("device_token", r.s("device_token"));
            JSONObject res = Backend.done("Login successful");
            res.put("role", u.opt("role"));
            res.put("user", user(b, u));
            return res;
        });
        b.on("v2/check-email", r -> {
            JSONObject u = account(b, r.s("email"));
            if (u == null) return Backend.fail("This email is not registered");
            JSONObject res = Backend.done("Login successful");
            res.put("user", user(b, u));
            return res;
        });
        b.on("v2/social-auth", r -> {
            if (r.s("email").isEmpty()) return Backend.fail("The email field is required");
            JSONObject u = account(b, r.s("email"));
            if (u == null) {
                u = b.add("users", "id", Backend.obj("email", r.s("email"), "password", "", "phone_code", "", "phone_number", r.s("phone"),
                        "role", r.s("user_type").equals("member") ? "Member" : "Visitor", "avatar", Backend.HOST + "/uploads/avatar.png",
                        "global_visitor_contact", 0));
                u.put("user_id", 1000 + u.getInt("id"));
                for (String k : new String[] {"first_name", "last_name", "user_type", "staff_member", "address"}) u.put(k, r.s(k));
                for (String k : new String[] {"organization_id", "location_id", "country_id", "state_id", "city_id"})
                    u.put(k, r.i(k) < 0 ? JSONObject.NULL : (Object) r.i(k));
            }
            for (String k : new String[] {"google_id", "facebook_id", "device_token"})
                if (!r.s(k).isEmpty()) u.put(k, r.s(k));
            return Backend.obj("success", 1, "message", "Login successful", "data", user(b, u));
        });
        b.on("forgot-password", r -> {
            JSONObject u = account(b, r.s("email"));
            if (u == null) return Backend.fail("No account was found for " + r.s("email"));
            String otp = String.valueOf(100000 + b.random.nextInt(900000));
            u.put("otp", otp);
            return Backend.obj("success", 1, "message", "A verification code has been sent", "otp", otp);
        });
        b.on("reset-password", r -> {
            JSONObject u = account(b, r.s("email"));
            if (u == null || r.s("otp").isEmpty() || !r.s("otp").equals(u.optString("otp"))) return Backend.fail("Invalid verification code");
            if (r.s("password").isEmpty() || !r.s("password").equals(r.s("c_password"))) return Backend.fail("Passwords do not match");
            u.put("password", r.s("password"));
            u.remove("otp");
            return Backend.done("Your password has been changed");
        });
        b.on("send-otp", r -> {
            if (r.s("phone").trim().isEmpty()) return Backend.fail("The phone field is required");
            if (account(b, r.s("phone")) != null) return Backend.fail("This phone number is already registered");
            String otp = String.valueOf(100000 + b.random.nextInt(900000));
            return Backend.obj("success", 1, "message", "A verification code has been sent to " + r.s("phone").trim(), "otp", otp);
        });
        b.on("v1/register", r -> {
            String phone = r.s("phone").trim(), email = r.s("email").trim();
            if (r.s("first_name").trim().isEmpty() || r.s("last_name").trim().isEmpty() || phone.isEmpty() || r.s("password").isEmpty())
                return Backend.fail("Name, phone and password are required");
            if (!r.s("password").equals(r.s("password_confirmation"))) return Backend.fail("Passwords do not match");
            if (account(b, phone) != null || (!email.isEmpty() && account(b, email) != null)) return Backend.fail("This phone number or email is already registered");
            boolean member = r.s("user_type").equals("member");
            if (member && b.one("organizations", "id", r.s("organization_id")) == null) return Backend.fail("Invalid organization ID");
            JSONObject u = b.add("users", "id", Backend.obj("email", email, "password", r.s("password"), "phone_code", "", "phone_number",
                    phone.replaceFirst("^\\+", ""), "fax", null, "organization_id", member ? (Object) r.i("organization_id") : null, "location_id", null,
                    "user_type", member ? "member" : "visitor", "role", member ? "Member" : "Visitor", "staff_member", r.s("staff_member"),
                    "address", r.s("address"), "lat", r.s("lat"), "lng", r.s("lng"), "device_token", r.s("device_token"),
                    "avatar", Backend.HOST + "/uploads/avatar.png", "global_visitor_contact", 0));
            u.put("user_id", 1000 + u.getInt("id")).put("first_name", r.s("first_name").trim()).put("last_name", r.s("last_name").trim());
            for (String k : new String[] {"country", "state", "city"}) u.put(k + "_id", place(b, k, r.s(k + "_id")));
            return Backend.obj("success", 1, "message", "Your account has been created", "data", user(b, u));
        });
        b.on("v1/update-address", r -> {
            JSONObject u = b.user(r.s("user_id"));
            if (u == null) return Backend.fail("User not found");
            if (r.s("address").trim().isEmpty()) return Backend.fail("The address field is required");
            u.put("address", r.s("address").trim()).put("lat", r.s("lat")).put("lng", r.s("lng"));
            for (String k : new String[] {"country", "state", "city"}) u.put(k + "_id", place(b, k, r.s(k + "_id")));
            return Backend.obj("success", 1, "message", "Your address has been updated", "address", u.get("address"));
        });
        b.on("v1/update-profile", r -> {
            JSONObject u = b.user(r.s("user_id"));
            if (u == null) return Backend.fail("User not found");
            if (b.one("organizations", "id", r.s("organization_id")) != null) u.put("organization_id", r.i("organization_id"));
            if (b.one("branches", "id", r.s("location_id")) != null) u.put("location_id", r.i("location_id"));
            String avatar = b.upload(r, "avatar");
            if (avatar != null) u.put("avatar", avatar);
            return Backend.obj("success", 1, "message", "Profile updated", "data", user(b, u));
        });
    }

    /** The id of a country, state or city given by name (a new name is added), or null for none. */
    static Object place(Backend b, String kind, String name) throws JSONException {
        if (name.trim().isEmpty()) return JSONObject.NULL;
        JSONObject names = b.db.getJSONObject("places").getJSONObject(kind);
        int max = 0;
        for (Iterator<String> it = names.keys(); it.hasNext(); ) {
            String id = it.next();
            if (names.getString(id).equalsIgnoreCase(name.trim())) return Integer.valueOf(id);
            max = Math.max(max, Integer.parseInt(id));
        }
        names.put(String.valueOf(max + 1), name.trim());
        return max + 1;
    }

    /** The account signed in as email, or as +&lt;country code&gt;&lt;phone&gt;. */
    static JSONObject account(Backend b, String login) throws JSONException {
        if (login.trim().isEmpty()) return null;
        for (JSONObject u : b.find("users"))
            if (login.trim().equalsIgnoreCase(u.optString("email"))
                    || login.trim().equals("+" + u.optString("phone_code") + u.optString("phone_number")))
                return u;
        return null;
    }

    /** The user object of the sign-in, sign-up and profile replies. */
    static JSONObject user(Backend b, JSONObject u) throws JSONException {
        JSONObject o = Backend.pick(u, "id", "first_name", "last_name", "email", "phone_number", "user_id", "user_type", "organization_id",
                "location_id", "country_id", "state_id", "city_id", "address", "staff_member", "avatar");
        JSONObject org = b.one("organizations", "id", u.opt("organization_id"));
        JSONObject branch = b.one("branches", "id", u.opt("location_id"));
        o.put("organization_name", org == null ? JSONObject.NULL : org.get("name"));
        o.put("location_name", branch == null ? JSONObject.NULL : branch.get("location_name"));
        o.put("full_name", (u.optString("first_name") + " " + u.optString("last_name")).trim());
        return o;
    }

    static String name(Backend b, Object userId) throws JSONException {
        JSONObject u = b.user(userId);
        return u == null ? "" : (u.optString("first_name") + " " + u.optString("last_name")).trim();
    }
}
