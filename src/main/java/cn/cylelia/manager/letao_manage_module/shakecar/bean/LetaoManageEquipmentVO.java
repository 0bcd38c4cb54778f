/*
 * Holds one piece of equipment as shown in equipment lists, with its selection flag, identity,
 * picture, status and colour, price, share ratio, prompts, replace permission, category and MAC
 * code.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.bean;

public class LetaoManageEquipmentVO {
    public int isCheck = 0;//是否选中:0未选中，1选中
    public String EquipmentId;//设备编号
    public String PictureUrl;//设备图片
    public String EquipmentName;//设备名称
    public String StatusText;//设备状态
    public String StatusColor;//设备状态颜色
    public String PlayTime;//设备玩法
    public String Price;//设备售价
    public int Id;//设备Id
    public String ShareRatio;//分享比例
    public String IsModule_Text;//是否摇摇车状态
    public String ExpressNo;//运单号
    public String ClerkTip;//权限提示
    public String CodeButtonStatus;//扫码按钮状态:0禁用 1启用
    public String PaymentCodeTip;//扫码提示语
    public String EquipmentIdTip;//设备编号输入框提示
    public int IsAllowReplace;//是否允许替换: 0 否 1是
    public int Category;//设备类型  2 摇摇车  3 大转盘  4 电玩游艺
    public String MacCode;//MAC码：批量添加包含

    /**
     * Copies this object's fields into the argument, not the other way round. isCheck is not among
     * the copied fields, so the target keeps its own selection while every other field is
     * overwritten, including the ints Id, IsAllowReplace and Category.
     */
    public void copy(LetaoManageEquipmentVO data) {
        data.EquipmentId = this.EquipmentId;
        data.PictureUrl = this.PictureUrl;
        data.EquipmentName = this.EquipmentName;
        data.StatusText = this.StatusText;
        data.StatusColor = this.StatusColor;
        data.PlayTime = this.PlayTime;
        data.Price = this.Price;
        data.Id = this.Id;
        data.ShareRatio = this.ShareRatio;
        data.IsModule_Text = this.IsModule_Text;
        data.ExpressNo = this.ExpressNo;
        data.ClerkTip = this.ClerkTip;
        data.IsAllowReplace = this.IsAllowReplace;
        data.Category = this.Category;
        data.CodeButtonStatus = this.CodeButtonStatus;
        data.PaymentCodeTip = this.PaymentCodeTip;
        data.EquipmentIdTip = this.EquipmentIdTip;
        data.MacCode = this.MacCode;
    }
}
