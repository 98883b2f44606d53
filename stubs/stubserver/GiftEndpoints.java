// Stand-in for the app server's gift side: the gift list (gift.json) and sending a gift, which
// takes price x num from the sender's balance (the balances RoomEndpoints keeps), refuses when it
// is too low, gives it to the receiver, raises the receiving anchor's room points and tells the room
// (SGGInfo, with the sender's nickname by token and the receiver's points).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GiftEndpoints implements StubServer.Module {

    private JsonObject seed;
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        seed = StubServer.seed("gift");
        server.route("gift/list", req -> StubServer.ok(seed.getAsJsonArray("gifts")));
        server.route("person/sendgift", this::sendGift);
    }

    private JsonObject gift(String id) {
        for (JsonElement e : seed.getAsJsonArray("gifts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String sendGift(StubServer.Req req) {
        JsonObject gift = gift(req.param("giftid", ""));
        int num = Integer.parseInt(req.param("num", "0"));
        if (gift == null || num <= 0) {
            return StubServer.reply("201", "gift not valid", null);
        }
        RoomEndpoints room = server.module(RoomEndpoints.class);
        String from = req.param("userid", "");
        String to = req.param("touserid", "");
        long cost = gift.get("price").getAsLong() * num;
        synchronized (room) {
            if (room.balance(from) < cost) {
                return StubServer.reply("202", "balance not enough", null);
            }
            room.setBalance(from, room.balance(from) - cost);
            room.setBalance(to, room.balance(to) + cost);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "SGGInfo");
        msg.addProperty("fromid", from);
        msg.addProperty("fromnickname", server.module(UserEndpoints.class).nicknameOf(req.param("token", "")));
        msg.addProperty("fromyue", String.valueOf(room.balance(from)));
        msg.addProperty("toid", to);
        msg.addProperty("toyue", String.valueOf(room.balance(to)));
        msg.addProperty("topoint", server.module(ViewerEndpoints.class).addPoints(to, cost));
        msg.addProperty("giftid", gift.get("id").getAsString());
        msg.addProperty("giftname", gift.get("name").getAsString());
        msg.addProperty("giftnum", String.valueOf(num));
        room.broadcast(req.param("roomnumber", ""), msg.toString());
        JsonObject data = new JsonObject();
        data.addProperty("balance", String.valueOf(room.balance(from)));
        return StubServer.ok(data);
    }
}
