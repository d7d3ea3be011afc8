/*
 * Tests of ReportInfo. Role data from Unity goes to two StubServer endpoints, game_report and
 * h5_role_report, as data types 1000 to 1003 chosen by the kind argument. setUp starts the game
 * and logs in player01, so each report carries that account and the uid from the first RecLogin
 * message. Reports are posted to the main looper and sent on other threads, so their arrival order
 * is fixed only when they are released one at a time.
 */
package com.plugin.pw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.lyzdy.sqjw.stub.StubServer;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    private final MainActivity plugin = new MainActivity();

    @Before
    public void setUp() {
        Harness.setUp();
        Harness.login(Harness.startGame());
    }

    @After
    public void tearDown() throws Exception {
        Harness.tearDown();
    }

    private void report(String kind) {
        // Index 7 holds the kind, which picks the data types sent. The zone, role, level 12,
        // balance 300, vip 2 and creation time show up in the checks below.
        plugin.ReportInfo(InitActivity.mActivity, new String[] {"1", "", "r1001", "剑客", "12", "300", "2", kind, "", "一区", "1700000000"});
    }

    private static int sent(String endpoint) {
        return StubServer.records(endpoint).size();
    }

    /**
     * Sorting makes the comparison independent of the order in which parallel requests arrived.
     */
    private static List<String> sorted(String endpoint, String key) {
        return StubServer.records(endpoint).stream().map(r -> r.get(key)).sorted().collect(Collectors.toList());
    }

    @Test
    public void kind6ReachesGameAndH5ReportServersAs1000To1003InOrder() throws Exception {
        report("6");
        // Runs the posted reports one at a time, so each one's requests arrive before the next one's.
        for (int n = 1; n <= 4; n++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            // Each report gets up to 10 seconds for both of its requests.
            long end = System.currentTimeMillis() + 10000;
            while (sent("game_report") < n || sent("h5_role_report") < n) {
                assertTrue(System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
        }
        String role = "\"zoneId\":\"1\",\"zoneName\":\"一区\",\"roleId\":\"r1001\",\"roleName\":\"剑客\",\"roleLevel\":12,"
                + "\"balance\":300,\"vipLevel\":\"2\"";
        for (int i = 0; i < 4; i++) {
            Map<String, String> r = StubServer.records("game_report").get(i);
            // sid is 1000 plus the report's position, and the uid comes from the RecLogin message.
            assertEquals(1000 + i + "|1|1|player01|" + UnityPlayer.messages.get(0).split("#")[1],
                    String.join("|", r.get("sid"), r.get("_accepted"), r.get("_tls"), r.get("login_account"), r.get("uid")));
            // extData is base64 UTF-8 JSON. roleLevelMTime is removed before the comparison, so
            // its value is not checked.
            JSONObject data = JSONObject.parseObject(new String(Base64.decode(r.get("extData"), Base64.DEFAULT), "UTF-8"));
            data.remove("roleLevelMTime");
            assertEquals(JSONObject.parseObject("{" + role + ",\"dataType\":" + (1000 + i)
                    + ",\"partyName\":\"\",\"roleCTime\":\"1700000000\"}"), data);
            Map<String, String> h = StubServer.records("h5_role_report").get(i);
            // Types 1000 and 1003 (i of 0 and 3) are sent as enter_game, and 1001 and 1002 as
            // enter_server.
            assertEquals(1000 + i + (i % 3 == 0 ? "|enter_game" : "|enter_server") + "|1|一区|r1001|剑客|12|300|2",
                    String.join("|", h.get("dataType"), h.get("otype"), h.get("serverId"), h.get("serverName"),
                            h.get("roleId"), h.get("roleName"), h.get("roleLevel"), h.get("balance"), h.get("vipLevel")));
        }
    }

    @Test
    public void kind2IsDroppedByTypeChecksUnknownKindReportsNothingKind1Gives1000And1001And1003() {
        // Kind 2 yields type 1004, which the type check rejects with a log line; kind 9 sends
        // nothing; kind 1 sends 1000, 1001 and 1003.
        report("2");
        report("9");
        report("1");
        // At least three requests at each endpoint are awaited, and the sorted lists below show
        // there are exactly three.
        Harness.await(() -> sent("game_report") >= 3 && sent("h5_role_report") >= 3);
        assertEquals(List.of("1000", "1001", "1003"), sorted("game_report", "sid"));
        assertEquals(List.of("1000", "1001", "1003"), sorted("h5_role_report", "dataType"));
        assertTrue(Harness.logged("错误的类型：1004"));
        // 1004 and the three of kind 1 reached the plugin; the unknown kind did not.
        assertEquals(4, ShadowLog.getLogs().stream().filter(l -> "=> reportGameData ".equals(l.msg)).count());
    }
}
