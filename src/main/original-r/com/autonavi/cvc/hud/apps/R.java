package com.autonavi.cvc.hud.apps;

public final class R {
}
