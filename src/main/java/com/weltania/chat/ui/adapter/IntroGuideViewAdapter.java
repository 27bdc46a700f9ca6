package com.weltania.chat.ui.adapter;

/**
 *   欢迎页的Adapter
 */
public class IntroGuideViewAdapter {

}
