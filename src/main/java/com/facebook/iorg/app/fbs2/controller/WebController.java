package com.facebook.iorg.app.fbs2.controller;

public class WebController {
}
