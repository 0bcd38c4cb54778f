package cn.cylelia.manager.letao_module.shakecar.bean;

/**
 * CurrentTime defaults to empty. The other fields stay null until set.
 */
public class LetaoWinUserVO {
    /** 中奖信息	string */	public String Info;
    /** 当前时间	string */	public String CurrentTime = "";
    /** 奖项名称	string */	public String LevelName;
    /** 中奖时间	string */	public String WinTime;
    /** 手机号	string */	public String Account;
}
