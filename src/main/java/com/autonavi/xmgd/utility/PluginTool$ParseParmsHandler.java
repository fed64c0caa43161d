package com.autonavi.xmgd.utility;
