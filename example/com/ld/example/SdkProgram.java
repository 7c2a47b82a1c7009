package com.ld.example;

import android.app.Activity;

import com.ld.sdk.LdSdkManger;
import com.ld.stubs.AccountServer;
import com.ld.stubs.GatewayServer;

import org.robolectric.Robolectric;

/** The sdk program of the start: the stand-in servers, then the example game. */
class SdkProgram implements Launcher.Program {
    private AccountServer server;
    private GatewayServer gateway;
    private ExampleGameActivity game;

    @Override
    public Activity start(Launcher launcher) throws Exception {
        gateway = new GatewayServer();
        server = new AccountServer();
        server.setGateway(gateway);
        server.start();
        System.setProperty("ld.api.host", server.getBaseUrl());
        System.out.println("account server " + server.getBaseUrl() + ", gateway 127.0.0.1:" + gateway.getPort());
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        return game;
    }

    @Override
    public boolean command(Launcher launcher, String[] w) throws Exception {
        LdSdkManger sdk = LdSdkManger.getInstance();
        switch (w[0]) {
            case "init": game.init(); break;
            case "login": game.login(); break;
            case "silent": game.silentLogin(); break;
            case "enter": game.enterGame(); break;
            case "user": game.userInfo(); break;
            case "pay": game.pay(w.length > 1 ? w[1] : "600"); break;
            case "exit": game.exitView(); break;
            case "float":
                if ("off".equals(w.length > 1 ? w[1] : "")) {
                    sdk.hideFlowView(game);
                } else {
                    sdk.showFloatView(game);
                }
                break;
            case "verify": game.verify(); break;
            case "bindphone": sdk.showBingPhone(); break;
            case "release": sdk.DoRelease(game); System.out.println("released"); break;
            case "push": gateway.push(w.length > 1 ? w[1] : "", w.length > 2 ? w[2] : "", ""); break;
            case "kick": gateway.kick(); break;
            case "qr": System.out.println("qr confirmed: " + server.confirmQrCode(null)); break;
            case "sms": System.out.println("sms code: " + server.smsCode(w[1])); break;
            default: return false;
        }
        return true;
    }

    @Override
    public String help() {
        return "init, login, silent, enter, user, pay <cents>, exit, float on|off, verify, bindphone, release, push <title> <content>, kick, qr, store ok|fail";
    }

    @Override
    public void stop() {
        server.stop();
        gateway.stop();
    }
}
