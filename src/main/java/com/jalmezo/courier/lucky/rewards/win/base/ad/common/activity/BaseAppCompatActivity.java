/*
 * An empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.jalmezo.courier.lucky.rewards.win.base.ad.common.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {
}
