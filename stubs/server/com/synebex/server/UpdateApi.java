// Stand-in backend: the newest app version that the update-check library asks for; not a real server.
package com.synebex.server;

import static com.synebex.server.StubServer.ok;

/** /app/version: the newest version of the app, from the seed (code, name, note, url). */
public class UpdateApi {
    public UpdateApi(StubServer s) {
        s.route("/app/version", r -> ok(s.seed.get("appVersion")));
    }
}
