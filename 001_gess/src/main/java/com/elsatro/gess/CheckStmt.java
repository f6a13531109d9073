/*
 * Scans source files under a path for statement resources that are opened but never closed, and
 * can also count their lines. getCheckFileList collects the files, getFileContent reads each one
 * into lines, and checkFileStmt passes every line to isCreateStmt and isCloseStmt while keeping a
 * balance per resource name. Names left with a positive balance are printed under the file's path.
 * The check is purely textual and line by line, with no parsing.
 */
package com.elsatro.gess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class CheckStmt {
	/**
	 * 开始检查
	 * @param sCheckPath 检查的路径
	 */
	public void startCheck(String sCheckPath) throws Exception{
		ArrayList<File> alFileList = new ArrayList<File>();
		getCheckFileList(alFileList,sCheckPath);//获取文件列表
		for(int i=0;i<alFileList.size();i++){
			checkFileStmt(alFileList.get(i));//检查资源未关闭
		}
	}//startCheck
	
	/**
	 * 统计源代码行数
	 * @param sCheckPath 检查的路径
	 */
	public int startStatisticLine(String sCheckPath) throws Exception{
		int num=0;
		ArrayList<File> alFileList = new ArrayList<File>();
		getCheckFileList(alFileList,sCheckPath);//获取文件列表
		for(int i=0;i<alFileList.size();i++){
			// Every read line counts, including blank lines and comment lines.
			num+=(getFileContent(alFileList.get(i)).size());//累加文件行数
		}
		System.out.println(sCheckPath+"："+num);
		return num;
	}//startStatisticLine
	
	/**
	 * 递归检查目录/文件
	 * @param alFileList 文件列表
	 * @param sCheckPath 检查路径
	 */
	public void getCheckFileList(ArrayList<File> alFileList,String sCheckPath) throws Exception{
		File file = new File(sCheckPath);
		if(file.isFile()){
			String sFileName = file.getName();
			sFileName = sFileName.toLowerCase();
			// Only files whose name contains no dot are collected, so a file such as Foo.java is
			// skipped.
			if(sFileName.indexOf(".")==-1){//只分析没有扩展名的文件
				alFileList.add(file);
			}
		}else if(file.isDirectory()){//如果是目录
			File[] files = file.listFiles();
			// listFiles gives null when the directory cannot be listed, so such a directory is
			// silently skipped.
			if(files == null){//目录无法读取
				return;
			}
			for(int i=0;i<files.length;i++){
				getCheckFileList(alFileList,files[i].getPath());
			}
		}
	}//getCheckFileList()
	
	/**
	 * 检查某各文件的Stmt关闭状态
	 * @param file
	 * @throws Exception
	 */
	public void checkFileStmt(File file) throws Exception{
		// Maps each resource name to its opens minus its closes in this file; a close with no
		// earlier open goes negative and is never reported.
		Hashtable<String,Integer> htStmt = new Hashtable<String,Integer>();
		ArrayList<String> alFileContent = getFileContent(file);
		for(int i=0;i<alFileContent.size();i++){
			String line = alFileContent.get(i);//获得源代码行
			try{
				//判断是否为声明源代码
				String sCreateName = isCreateStmt(line);
				if(sCreateName != null){//如果是声明源代码
					Integer intValue = htStmt.get(sCreateName);
					if(intValue==null){
						intValue = new Integer(0);
					}
					htStmt.put(sCreateName,intValue.intValue()+1);//累加该资源占用
				}
				//判断是否为释放源代码
				String sCloseName = isCloseStmt(line);
				if(sCloseName != null){//如果是释放源代码
					Integer intValue = htStmt.get(sCloseName);
					if(intValue==null){
						intValue = new Integer(0);
					}
					htStmt.put(sCloseName,intValue.intValue()-1);//减少该资源占用
				}
			}catch(Exception exc){
				System.out.println("分析源代码行出错："+line);
			}
		}
		int iSeqNo = 0;
		Iterator<String> iter = htStmt.keySet().iterator();
		while(iter.hasNext()){
			String sKey = iter.next();
			Integer intValue = htStmt.get(sKey);
			if(intValue.intValue()>0){
				// The path is printed only before the first flagged name; Hashtable key order is
				// unspecified, so the numbering order can vary.
				if(iSeqNo++ == 0){
					System.out.println(file.getPath());
				}
				if(intValue.intValue()>0){
					System.out.println(" "+iSeqNo+". "+sKey+" 有未关闭的风险！");
				}
			}
		}
	}
	
	/**
	 * 判断是否为声明源代码,如果是则返回资源名称,否则返回null
	 * @param sLine 源代码行
	 * @return 
	 */
	public String isCreateStmt(String sLine){
		int index = -1;
		// A chained call creates a statement with no variable, so the whole line becomes its own
		// key, and no close can match it.
		if(sLine.indexOf(".createStatement().") !=-1){
			return sLine;//返回匿名的执行对象
		}
		// The || chain leaves index at the first of the three method names found, tried in this
		// order.
		if((index = sLine.indexOf(".createStatement"))!=-1
			||(index = sLine.indexOf(".prepareCall"))!=-1
			||(index = sLine.indexOf(".prepareStatement"))!=-1
		){
			if(sLine.substring(0,index).indexOf("//")!=-1){
				return null;//如果声明方法的前面有“//”的表示是注销掉了的什么都没有做的行
			}
			//把原始行按等号进行拆分
			String[] splitA = sLine.split("\\=");
			// Exactly one '=' is required; for "PreparedStatement ps =
			// conn.prepareStatement(sql);" the left part trims to "PreparedStatement ps", and its
			// last token "ps" is returned.
			if(splitA.length==2){
				//把sLine第1个部分进行拆分
				String[] splitB = splitA[0].trim().split(" ");
				return splitB[splitB.length-1];//返回末尾的定义名字
			}else{
				System.out.println("感觉有异常的行:"+sLine);
			}
		}
		return null;
	}
	
	/**
	 * 判断是否为释放源代码,如果是则返回资源名称,否则返回null
	 * @param sLine 源代码行
	 * @return 
	 */
	public String isCloseStmt(String sLine){
		//取“.close”前面紧邻的名字
		int iEndIdx = sLine.indexOf(".close");
		if(iEndIdx != -1){
			int iStartIdx = iEndIdx-1;//从前面第一个位置开始算
			// Walks left from the first ".close" until a brace, space, tab or dot; for "} finally
			// { rs.close();" it stops at the space and yields "rs", and at the start of a line it
			// reaches -1 and takes the name from index 0.
			while(iStartIdx >=0){//循环直到碰到分隔符
				if(sLine.charAt(iStartIdx)=='{'
					||sLine.charAt(iStartIdx)==' '
					||sLine.charAt(iStartIdx)=='\t'
					||sLine.charAt(iStartIdx)=='.'){
					break;
				}
				iStartIdx--;//查找下一个字符
			}
			return sLine.substring(iStartIdx+1,iEndIdx);
		}
		return null;
	}
	
	/**
	 * 获得文件内容
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public ArrayList<String> getFileContent(File file) throws Exception{
		ArrayList<String> al = new ArrayList<String>();
		BufferedReader br = null;
		try{
			br = new BufferedReader(new FileReader(file));
			while(true){
				String line = br.readLine();
				if(line==null){
					break;
				}
				al.add(line);
			}
		}finally{
			if(br != null){
				br.close();
			}
		}
		return al;
	}
	
	/**
	 * 检查参数指定的源代码路径，没有参数时检查默认路径
	 */
	public static void main(String[] args) throws Exception{
		CheckStmt cs = new CheckStmt();
		// With exactly one argument that path is checked; otherwise a prompt is printed and a
		// fixed default path is checked.
		if(args.length == 1){
			cs.startCheck(args[0]);
		}else{
			System.out.println("请输入需要检查的源代码路径，如：E:/SVN_GESS/GessPrdBusiness/trunk/src");
			cs.startCheck("E:/SVN_GESS/GessPrdBusiness/trunk/src");
		}
	}
}
