/*
 * Shows a four-item bookshelf menu: two help dialogs on importing files by mail or through the
 * web, and two entries that open MainActivity on a file list. onCreate builds the user's import
 * mail address from the user name, falling back to the user id and then to a placeholder. It fills
 * that address into the email help text before the list is shown, so the dialog opened by item 0
 * shows the current address.
 */
package com.velvinor.netlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.velvinor.user.UserInfo;
import com.umeng.analytics.MobclickAgent;

public class NetlibararyBookShelf extends Activity {
	ImageButton backButton;
	ListView listView;
	/**
	 * "[]" is replaced with the user's mail address in onCreate. The replacement starts from the
	 * original text each time, so the address follows the current user.
	 */
	public static String emailHelpText =
	        "    您可以将电脑中的文件导入到手机上查看。\n" 
	        +"\n"
	        +"如何导入文件？\n"
	        +"\n"
	        +"方法：\n"
	        +"    通过email将文件以附件形式发送到[]，约1-2分钟后即可在[我的文件]栏目查看您导入的文件。";
	private static final String emailHelpTemplate = emailHelpText;
	public static String webHelpText = 
	        "    您可以将电脑中的文件导入到手机上查看。\n"
	        +"\n"
	        +"如何导入文件？\n"
	        +"\n"
	        +"方法：\n"
	        +"    登陆http://shelf.example/bookshelf "+"导入文件。";
	
	private void showEmailHelp(){
		
		new AlertDialog.Builder(this)
	    		.setIcon(R.drawable.dialog_alert_icon)
	            .setTitle("网络书架-帮助")
	            .setMessage(emailHelpText)
	            .setPositiveButton("确定", new HelpDialogOkListener(this))
	            .show();
	    
	}
	final void handleItemClick(int position){
		// Positions follow the names array built in onCreate: 0 mail help, 1 web help, 2 my files,
		// 3 recommend and share; other positions do nothing.
		switch(position){
		case 0:
			showEmailHelp();
			break;
		case 1:
			showWebHelp();
			break;
		case 2: 
			Intent myFileIntent = new Intent();
			myFileIntent.setClass(NetlibararyBookShelf.this, MainActivity.class);
			// The "list" extra, 0 here and 1 below, picks which list MainActivity opens; CLEAR_TOP
			// returns to an existing MainActivity in the task by clearing the activities above it,
			// instead of stacking a new one.
			myFileIntent.putExtra("list", 0);
			myFileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myFileIntent);
			break;
		
		case 3:
		    Intent importFileIntent = new Intent();
			importFileIntent.setClass(NetlibararyBookShelf.this, MainActivity.class);
			importFileIntent.putExtra("list", 1);
			importFileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
			startActivity(importFileIntent);
			break;
		}
	}
	private void showWebHelp(){
		
		new AlertDialog.Builder(this)
	    		.setIcon(R.drawable.dialog_alert_icon)
	    		.setTitle("网络书架-帮助")
	    		.setMessage(webHelpText)
	    		.setPositiveButton("确定", new WebHelpOkListener(this))
	    		.show();
	    
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netlibarary_bookshelf);
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
	    listView = (ListView) findViewById(R.id.bookshelf);
	    backButton.setOnClickListener(new BackClickListener(this));
	    String[] names = {"通过邮件附件发送", "通过网站上传", "我的文件", "推荐分享" };

	    int[] bookImages = { R.drawable.bookshelf_help, R.drawable.bookshelf_help, R.drawable.bookshelf_help, R.drawable.bookshelf_help};
	   
	    String baseAddr = UserInfo.userName.getValue();
	    // Fallback chain of user name, then user id, then a literal placeholder, so the user part
	    // of the address is never blank.
	    if(baseAddr == null||baseAddr.equals("")){
	    	baseAddr = UserInfo.getUserId();
	    	if(baseAddr == null||baseAddr.equals("")){
	    		baseAddr = "用户名";
	    	}
	    }
	    // The whole address, user part and mail domain, is wrapped in square brackets.
	    String emailAddr = "["+baseAddr+"@mail.example"+"]";
	    // replace swaps every "[]" in the template, which contains one.
	    emailHelpText = emailHelpTemplate.replace("[]", emailAddr);
	    ShelfAdapter bookshelfAdapter = new ShelfAdapter(this, names, bookImages);
	    listView = (ListView) this.findViewById(R.id.bookshelf);
	    
	    listView.setAdapter(bookshelfAdapter);
	    listView.setOnItemClickListener(new ShelfItemClickListener(this));
    }
	
	@Override   
    public void onPause() {   
    	super.onPause();
    	MobclickAgent.onPause(this);   
    }   
    
    @Override   
        public void onResume()    
    {
    	super.onResume();
    	MobclickAgent.onResume(this);   
       
    }   

	
}
